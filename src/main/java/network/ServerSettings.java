package network;

/**
 * The server addresses the app talks to. Each defaults to its production address; the system
 * properties quotes.server and app.server point a run or a test at another server.
 */
public final class ServerSettings {
    private ServerSettings() {
    }

    public static String quotesServer() {
        // The property is read on every call, so setting it later still takes effect.
        return System.getProperty("quotes.server", "https://quotes-api.example/");
    }

    public static String appServer() {
        return System.getProperty("app.server", "https://app-server.example/");
    }
}
