// Stand-in for the random-user web service, so the project's code runs here without the network: a small
// HTTP server on the loopback address (127.0.0.1, free port) that answers GET on any path with one user drawn
// at random from invented French-ish names, in the service's JSON shape:
// {"results":[{"gender":"male","name":{"title":"Monsieur","first":"...","last":"..."}}]}
// Runs on the JVM (module jdk.httpserver); tests and the start command point the app's setting at start()'s URL.
package lp.game.fone.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Random;

public final class RandomUserServer {
    private static final String[] PRENOMS_HOMME = {"Bastien", "Corentin", "Gaspard", "Lucien", "Maxence", "Octave",
            "Romain", "Thibault", "Valentin", "Anatole", "Florian", "Edouard"};
    private static final String[] PRENOMS_FEMME = {"Apolline", "Capucine", "Clemence", "Eloise", "Ines", "Josephine",
            "Lison", "Margaux", "Ombeline", "Romane", "Salome", "Victoire"};
    private static final String[] NOMS = {"Vernasse", "Dumontel", "Lacrouzet", "Perrinel", "Fauvergne", "Marsolier",
            "Chastanet", "Brouillac", "Delorbe", "Quintanet", "Saulmier", "Berthomet"};
    private static final Random ALEA = new Random();

    private static HttpServer serveur;

    private RandomUserServer() {
    }

    /** Starts the server if it is not running and returns its base URL, "http://127.0.0.1:<port>/api/". */
    public static synchronized String start() throws IOException {
        if (serveur == null) {
            HttpServer nouveau = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            nouveau.createContext("/", RandomUserServer::repondre);
            nouveau.start();
            serveur = nouveau;
        }
        return getBaseUrl();
    }

    /** Base URL of the running server, or null when it is stopped. */
    public static synchronized String getBaseUrl() {
        return serveur == null ? null : "http://127.0.0.1:" + serveur.getAddress().getPort() + "/api/";
    }

    public static synchronized void stop() {
        if (serveur != null) {
            serveur.stop(0);
            serveur = null;
        }
    }

    private static void repondre(HttpExchange echange) throws IOException {
        try {
            if (!"GET".equals(echange.getRequestMethod())) {
                echange.sendResponseHeaders(405, -1);
                return;
            }
            byte[] corps = utilisateurAuHasard().getBytes(StandardCharsets.UTF_8);
            echange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            echange.sendResponseHeaders(200, corps.length);
            echange.getResponseBody().write(corps);
        } finally {
            echange.close();
        }
    }

    private static String utilisateurAuHasard() {
        boolean homme = ALEA.nextBoolean();
        String prenom = homme ? PRENOMS_HOMME[ALEA.nextInt(PRENOMS_HOMME.length)] : PRENOMS_FEMME[ALEA.nextInt(PRENOMS_FEMME.length)];
        String nom = NOMS[ALEA.nextInt(NOMS.length)];
        return "{\"results\":[{\"gender\":\"" + (homme ? "male" : "female") + "\",\"name\":{\"title\":\""
                + (homme ? "Monsieur" : "Madame") + "\",\"first\":\"" + prenom + "\",\"last\":\"" + nom + "\"}}]}";
    }
}
