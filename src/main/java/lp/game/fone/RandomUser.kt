package lp.game.fone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches one random user from the random-user web service. After getRandomUserAsync().await()
 * the fields prenom, nom and gender hold that user.
 */
class RandomUser {

    var prenom: String? = null
        private set
    var nom: String? = null
        private set
    var gender: String? = null
        private set

    /**
     * One GET on [url], on the IO dispatcher. The Deferred fails if the request or the JSON fails.
     */
    fun getRandomUserAsync(): Deferred<RandomUserData> = CoroutineScope(Dispatchers.IO).async {
        val data = lecture(telechargement(url))
        val person = data.results[0]
        prenom = person.name.first
        nom = person.name.last
        gender = person.gender
        data
    }

    private fun telechargement(adresse: String): String {
        val connection = URL(adresse).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "GET"
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IllegalStateException("HTTP " + connection.responseCode + " pour " + adresse)
            }
            return connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private fun lecture(json: String): RandomUserData {
        val results = JSONObject(json).getJSONArray("results")
        val persons = ArrayList<Person>()
        for (i in 0 until results.length()) {
            val user = results.getJSONObject(i)
            val name = user.getJSONObject("name")
            persons.add(
                Person(
                    Name(name.optString("title"), name.getString("first"), name.getString("last")),
                    user.getString("gender"),
                )
            )
        }
        return RandomUserData(persons)
    }

    companion object {
        /**
         * Address of the service. Tests and the start command point it at a loopback server.
         */
        @JvmStatic
        var url: String = "https://randomuser.me/api/"
    }
}
