/*
 * Fetches a random number of random users in parallel on the IO dispatcher and turns each one that
 * has both a first and last name into a driver. The downloads run in a separate scope that
 * runBlocking does not wait for, so the caller returns at once. Each finished driver is handed to
 * the main looper, which creates it. Without a context or a network connection, it only logs.
 */
package lp.game.fone

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

fun createPilotesAsync(context: Context?) {
    // Vérifie si le réseau est disponible
    if (context != null && NetworkUtils.isNetworkAvailable(context)) {
        runBlocking {
            // La création des pilotes se poursuit en arrière-plan, sans être attendue ici
            val scope = CoroutineScope(Dispatchers.IO)
            // The outer coroutine is the parent of every fetch job and joins them all at the end;
            // each job catches its own errors, so one failure does not cancel the others.
            scope.launch {
                val jobList = mutableListOf<Job>()

                // Générer un nombre aléatoire de pilotes borné par 5 et 15
                val driversToRecover = Fonction.nombreAleaBorne(5, 15)

                // Runs driversToRecover times and starts one concurrent child coroutine per
                // driver.
                for (i in 0..<driversToRecover) {
                    val job = launch {
                        val randomUser = RandomUser()
                        try {
                            // If the download fails, its trace is printed and only this driver is
                            // dropped.
                            randomUser.getRandomUserAsync().await()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return@launch
                        }
                        try {
                            val prenomRecup = randomUser.prenom
                            val nomRecup = randomUser.nom
                            if (nomRecup != null && prenomRecup != null) {
                                // A null gender throws here, and the catch below drops this driver
                                // without stopping the others.
                                val gender = randomUser.gender!!
                                // The driver joins the reserves on the main thread, which alone
                                // sorts and lists them.
                                Handler(Looper.getMainLooper()).post {
                                    try {
                                        Donnee.creationPilote(prenomRecup, nomRecup, gender, "", false)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    jobList.add(job)
                }
                jobList.forEach { it.join() }
            }
        }
    } else {
        Log.d("AsyncHelper", "Pas de connexion internet")
    }
}
