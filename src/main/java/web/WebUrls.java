package web;

import com.lanteto.spot.App;

/**
 * The addresses of the two legal pages, which the app's server serves under /page/.
 */
public class WebUrls {

    /** 隐私政策 */
    public static String getProtocolUrl() {
        return page("privacy.html");
    }

    /** 用户协议 */
    public static String getUserAgreementUrl() {
        return page("agreement.html");
    }

    public static String page(String name) {
        // Trailing slashes are stripped so exactly one comes before "page"; a base ending in "//"
        // still gives ".../page/privacy.html".
        return App.getInstance().getBaseUrl().replaceAll("/+$", "") + "/page/" + name;
    }
}
