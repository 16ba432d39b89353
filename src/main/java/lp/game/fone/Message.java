/*
 * Holds one race message (its type, its text and a lap number) as a Serializable object. Static
 * helpers build the localized text for race events. Each helper fills a string resource with the
 * driver names or values it is given. collisionPilotesMessage picks one of two wordings at random,
 * and the time, distance and tyre helpers convert their numbers into text first.
 */
package lp.game.fone;

import android.content.Context;

import java.io.Serializable;

import lp.game.fone.enumerator.TypeMessage;

public class Message implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized messages readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -7934640485298301514L;
	private TypeMessage typeMessage;
	private String contenuMessage;
	private int tour;

	public Message(TypeMessage typeMessage, String contenuMessage, int tour) 
	{
		this.typeMessage = typeMessage;
		this.contenuMessage = contenuMessage;
		this.tour = tour;
	}
	
	/**
	 * Correspond à un abandon des deux pilotes à cause d'une collision
	 * @param joueur
	 * @param joueur2
	 * @param context
	 * @return le message, tiré au hasard parmi deux formulations
	 */
	public static String collisionPilotesMessage(String joueur, String joueur2, Context context)
	{
		String message = "";
		// Draws a value bounded by 1 and 2; the switch maps it to one of the two collision
		// wordings.
		int nb = Fonction.nombreAleaBorne(1, 2);
		switch(nb)
		{
		case 1:
			message = context.getResources().getString(R.string.message_collision1, joueur, joueur2);
			break;
			
		case 2:
			message =  context.getResources().getString(R.string.message_collision2, joueur, joueur2);
			break;
		}
		return message;
	}
	
	public static String activationDRSMessage(Context context)
	{
		return  context.getResources().getString(R.string.message_activation_drs);
	}
	
	public static String abandonMessage(String joueur, Context context)
	{
		return  context.getResources().getString(R.string.message_abandon, joueur);
	}
	
	public static String tourMessage(int tour, Context context)
	{
		return  context.getResources().getString(R.string.message_tour, tour);
	}

	public static String abandonMessageEssence(String joueur, Context context)
	{
		return  context.getResources().getString(R.string.message_abandon_essence, joueur);
	}

	public static String crevePneuMessage(int distance, String joueur, Context context)
	{
		return  context.getResources().getString(R.string.message_creve_pneu, joueur);
	}

	public static String abandonMessagePneu(int distance, String joueur, Context context)
	{
		return  context.getResources().getString(R.string.message_abandon_pneu, joueur);
	}
	
	public static String scSortieMessage(Context context)
	{
		return  context.getResources().getString(R.string.message_sc_sortie);
	}
	
	public static String scEntreeMessage(Context context)
	{
		return  context.getResources().getString(R.string.message_sc_entree);
	}

	public static String collisionStandMessage(String joueur, int distance, Context context)
	{
		// Integer division truncates, so a distance of 2999 is shown as 2.
		return  context.getResources().getString(R.string.message_collision_stand, joueur, distance/1000);
	}
	
	public static String arretStandMessage(String joueur, int distance, Pneu pneu, Context context)
	{
		// The tyre text passed into the resource is "Pneu " followed by whatever getPneu2020
		// returns.
		String p = "Pneu ";
		p += pneu.getPneu2020();
		return  context.getResources().getString(R.string.message_arret_stand, joueur, distance/1000, p);
	}
	
	public static String meilleurTempsMessage(String joueur, int temps, Context context)
	{
		// getTemps turns the raw time into its display string before it goes into the resource.
		String apresConversion = Fonction.getTemps(temps);
		return  context.getResources().getString(R.string.message_meilleur_temps, joueur, apresConversion);
	}
	
	public static String depassementMessage(String joueur, String joueurDepasse, Context context)
	{
		return  context.getResources().getString(R.string.message_depassement, joueur, joueurDepasse);
	}

	/**
	 * Returns the message type, not its text; the text comes from getContenuMessage.
	 */
	public TypeMessage getMessage() 
	{
		return typeMessage;
	}

	public void setMessage(TypeMessage typeMessage) 
	{
		this.typeMessage = typeMessage;
	}

	public String getContenuMessage() {
		return contenuMessage;
	}

	public void setContenuMessage(String message) {
		this.contenuMessage = message;
	}
}
