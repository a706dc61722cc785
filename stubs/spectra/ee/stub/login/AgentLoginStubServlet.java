package spectra.ee.stub.login;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import spectra.ee.commons.common.model.LoginInfoBean;
import spectra.ee.modules.common.dao.ibatis.NodeAccountRelDaoImpl;

/**
 * Stand-in for the product console's agent sign-in, which is not part of this module.
 * It puts the LoginInfoBean that the agent servlets read into the HTTP session as "loginInfo":
 * parameters account_id (required), account_name (default: the account id) and locale
 * (default "ko_KR"); the agent's domains are the SVTLK domains of the account.
 */
public class AgentLoginStubServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String accountId = request.getParameter("account_id");
		JSONObject json = new JSONObject();

		if (accountId == null || accountId.length() == 0) {
			json.put("error_code", -1);
			json.put("error_message", "account_id is required");
		} else {
			List domainIdList;
			try {
				domainIdList = NodeAccountRelDaoImpl.getInstance().selectDomainIdByAccountIdAndServiceType(accountId, "SVTLK");
			} catch (Exception e) {
				throw new ServletException(e);
			}

			String accountName = request.getParameter("account_name");
			String locale = request.getParameter("locale");

			LoginInfoBean loginInfo = new LoginInfoBean();
			loginInfo.setAccountId(accountId);
			loginInfo.setAccountName(accountName == null || accountName.length() == 0 ? accountId : accountName);
			loginInfo.setLocale(locale == null || locale.length() == 0 ? "ko_KR" : locale);
			loginInfo.setDomainIdList(domainIdList);
			request.getSession().setAttribute("loginInfo", loginInfo);

			json.put("error_code", 0);
			json.put("account_id", accountId);
			json.put("domains", new JSONArray(domainIdList));
		}

		response.setContentType("application/json; charset=UTF-8");
		response.getWriter().write(json.toString());
	}
}
