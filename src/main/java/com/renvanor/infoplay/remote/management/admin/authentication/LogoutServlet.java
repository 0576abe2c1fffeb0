/*
 * Declares the logout route as an HttpServlet whose override a has an empty body, so it writes
 * nothing to the response itself.
 */
package com.renvanor.infoplay.remote.management.admin.authentication;

import ro.polak.http.servlet.HttpServlet;
import ro.polak.http.servlet.HttpServletRequest;
import ro.polak.http.servlet.HttpServletResponse;

/**
 * A logout servlet
 * */
public class LogoutServlet extends HttpServlet {

	@SuppressWarnings("UnusedParameters")
	@Override
	public void a(HttpServletRequest request, HttpServletResponse  response) {
	}
}
