/*
 * Servlet filter that limits HTTP methods and passes allowed requests to an inner Wicket filter.
 * init loads the configuration from the web application's real root path before creating and
 * initializing that Wicket filter. Each request is handled by method: OPTIONS is answered here
 * with an Allow header, GET, HEAD and POST go to Wicket, and all others get 405.
 */
package com.belnonex.pd.v4;

import com.belnonex.pd.v4.config.DocumalConfig;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.wicket.protocol.http.WicketFilter;

/**
 * DocumalFilter.<br>
 */
public class DocumalFilter implements Filter {

	/**
	 * WicketFilter.<br>
	 */
	private WicketFilter wicketFilter = null;


	/**
	 * @see javax.servlet.Filter#destroy()
	 */
	public final void destroy() {
		this.wicketFilter.destroy();
	}

	/**
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public final void doFilter(ServletRequest request,
			ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		HttpServletRequest httpServletRequest = (HttpServletRequest) request;
		HttpServletResponse httpServletResponse = (HttpServletResponse) response;

		// Upper-casing matches the method without regard to case, so a lowercase get is still
		// forwarded.
		String httpMethod = httpServletRequest.getMethod().toUpperCase();

		// OPTIONS is answered here with status 200 and the allowed list and never reaches Wicket
		// or the rest of the chain.
		if (httpMethod.equals("OPTIONS")) {
			httpServletResponse.setStatus(HttpServletResponse.SC_OK);
			httpServletResponse.setHeader("Allow", "GET,HEAD,POST,OPTIONS");
			return;
		} else if (httpMethod.equals("GET") || httpMethod.equals("HEAD")
				|| httpMethod.equals("POST")) {
			this.wicketFilter.doFilter(request, response, chain);
		}
		else {
			// Methods such as PUT or DELETE get 405 and are not passed down the chain.
			httpServletResponse.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
			return;
		}
	}

	/**
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public final void init(FilterConfig filterConfig) throws ServletException {
		// 設定ファイルの初期化
		try {
			// An IOException while loading the configuration stops filter startup as a
			// ServletException, before the Wicket filter is created.
			DocumalConfig.setup(filterConfig.getServletContext().getRealPath("/"));
		} catch (IOException e) {
			throw new ServletException("Documal Config setup error.", e);
		}

		this.wicketFilter = new WicketFilter();
		this.wicketFilter.init(filterConfig);
	}

}
