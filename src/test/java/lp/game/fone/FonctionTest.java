package lp.game.fone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FonctionTest {

    @Test
    public void lesTiragesRestentDansLeursBornes() {
        // min == max donne min (Driver borne vitesseMin = vitesseMax puis tire)
        assertEquals(7, Fonction.nombreAleaBorne(7, 7));
        int[] vus = new int[3];
        int bas = 0;
        for (int i = 0; i < 3000; i++) {
            // borne haute exclue : le tirage sert d'index dans une liste de 3
            vus[Fonction.nombreAleaBorne(0, 3)]++;
            int niveau = Fonction.nombreAleaBorne(70, 95, Constante.minProbabilite, Constante.maxProbabilite);
            assertTrue(niveau >= 70 && niveau <= 95);
            bas += niveau < 83 ? 1 : 0;
        }
        assertTrue(vus[0] > 0 && vus[1] > 0 && vus[2] > 0);
        // les hauts niveaux sont rares
        assertTrue(bas > 2000);
    }

    @Test
    public void lesTempsSAffichentEnMinutesSecondesMilliemes() {
        Donnee.data = null;
        assertEquals("1:30.000", Fonction.getTemps(Fonction.SCORE_REFERENCE));
        assertEquals("1:29.750", Fonction.getTemps(Fonction.SCORE_REFERENCE + 250));
        assertEquals("-", Fonction.getTemps(0));
        assertEquals("1:05.3", Fonction.getTempsSeconde(65300));
        assertEquals("3.4L", Fonction.consommation(34));
    }
}
