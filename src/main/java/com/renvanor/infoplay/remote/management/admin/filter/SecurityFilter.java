/*
 * Lets a request reach chain.a only when an AccessControl built from serverConfig and req.r()
 * reports isLoggedIn. Otherwise b hands res.i a login URL naming the requested location, traces a
 * WEBSHOP_USER event with the stored web-shop id, and returns. The method a must run first to set
 * both fields.
 */
package com.renvanor.infoplay.remote.management.admin.filter;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.remote.management.admin.common.AccessControl;
import com.renvanor.infoplay.remote.management.admin.enums.RouteAction;

import ro.polak.http.configuration.ServerConfig;
import ro.polak.http.exception.ServletException;
import ro.polak.http.servlet.Filter;
import ro.polak.http.servlet.FilterChain;
import ro.polak.http.servlet.FilterConfig;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;

public class SecurityFilter implements Filter {

	private FilterConfig filterConfig;
	private ServerConfig serverConfig;

	/**
	 * Example: req.C() "/x" and req.A() "a=1&b=2" give RouteAction.Login +
	 * "?relocate=/x?a=1%26b=2". Escaping each & keeps the whole original query inside the relocate
	 * value instead of starting new parameters. An empty req.A() adds nothing after the C() value.
	 */
	private String buildLoginRedirect(HttpServletRequest req) {
		StringBuilder targetUrl = new StringBuilder();
		targetUrl.append(RouteAction.Login + "?relocate");
		targetUrl.append("=");
		targetUrl.append(req.C());
		if(!("").equals(req.A()))
		{
			targetUrl.append("?"+req.A().replace("&", "%26"));
		}
		return targetUrl.toString();
	}

	

	@Override
	public void a(FilterConfig filterConfig) {
		this.filterConfig = filterConfig;
		this.serverConfig = (ServerConfig) filterConfig.a().a(ServerConfig.class.getName());

	}

	

	@Override
	public void b(HttpServletRequest req, HttpServletResponse res, FilterChain chain) throws ServletException {
		AccessControl control = new AccessControl(serverConfig, req.r());
		if (!control.isLoggedIn()) {
			res.i(filterConfig.a().b() + buildLoginRedirect(req));
			EventLogManager.getInstance().trace(EventLogManager.WEBSHOP_USER, Prefs.getEncryptedString(AppController.getResourceString(R.string.pref_web_shop_id)));
			return;
		}
		chain.a(req, res);
	}
}
