// Stand-in for the app's API server: the plain HTML pages it serves (articles, web pages the app opens).
package standin;

final class Html {
    final String text;

    private Html(String text) {
        this.text = text;
    }

    static Html page(String title, String body) {
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1><p>" + esc(body) + "</p></body></html>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
