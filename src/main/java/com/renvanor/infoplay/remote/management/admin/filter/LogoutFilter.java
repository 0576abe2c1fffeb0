/*
 * Logs the admin user out through AccessControl and calls CommonMethod.restartApp(false) when
 * req.i("requesttype") is "restartapplication". It then nulls and re-reads AppController's
 * configurations, passes res.i a login route and traces a "Logout" event. The method a must run
 * before b; b never calls chain.
 */
package com.renvanor.infoplay.remote.management.admin.filter;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.remote.management.admin.common.AccessControl;
import com.renvanor.infoplay.remote.management.admin.common.CommonMethod;
import com.renvanor.infoplay.remote.management.admin.enums.RouteAction;

import ro.polak.http.configuration.ServerConfig;
import ro.polak.http.servlet.Filter;
import ro.polak.http.servlet.FilterChain;
import ro.polak.http.servlet.FilterConfig;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;

public class LogoutFilter implements Filter {

	private FilterConfig filterConfig;
	private ServerConfig serverConfig;

	
	@Override
	public void a(FilterConfig filterConfig) {
		this.filterConfig = filterConfig;
		serverConfig = (ServerConfig) filterConfig.a().a(
				ServerConfig.class.getName());
	}

	
	@Override
	public void b(HttpServletRequest req, HttpServletResponse res,
			FilterChain chain) {
		new AccessControl(this.serverConfig, req.r()).logout();
		if (req.i("requesttype") != null  && req.i("requesttype") .equals("restartapplication")) {
			CommonMethod.restartApp(false);
		}
		AppController.getInstance().setConfigurations(null);
		AppController.getInstance().getConfigurations();
		if (req.A().equals("refresh")) {
			// Unlike the else branch, this target has no filterConfig.a().b() prefix and uses
			// RouteAction.Login's string form rather than getPath(). It adds relocate set to
			// General's path.
			res.i(RouteAction.Login+ "?relocate="+RouteAction.General.getPath());
		}
		else {
			res.i(filterConfig.a().b() + RouteAction.Login.getPath());
		}
		EventLogManager.getInstance().trace(EventLogManager.WEB_SETTING_CHANGED, "Logout");
		
		
	}
}
