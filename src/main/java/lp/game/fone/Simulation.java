/*
 * Runs whole sessions without display on the shared Donnee.data driver list.
 * simulationQualification plays three knockout rounds of 18, 15 and 12 simulated minutes in
 * 1000-unit ticks. Each round records a driver's getMtempsEssai as Q1, Q2 or Q3 and as grid value,
 * then calls Fonction.triPilotes; the next round takes the first entries of the list, so it relies
 * on that ordering. simulationCourse sorts, runs each driver through every lap in list order and
 * re-sorts after each lap. At the end it awards points, wins, podiums, the best-lap bonus and race
 * counts.
 */
package lp.game.fone;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import lp.game.fone.enumerator.Phase;

public class Simulation{


	/**
	 * Needs at least 10 drivers: Q3 reads entries 0 to 9, and with fewer drivers the Q2 bound
	 * exceeds the list size.
	 */
	public static void simulationQualification(){

		Donnee.data.setPhase(Phase.QUALIFICATION);
		ArrayList<Driver> participants = Donnee.data.getPilotes();
		for(int i=0;i<participants.size();i++){
			Driver pilote = participants.get(i);
			pilote.initQualification(1);
			pilote.setBackPit(999999999);

		}

		// 18*60*1000 = 1,080,000 gives 1080 ticks of 1000. The loop keeps going past zero, with
		// timeGlobal turning negative, until Fonction.isPilotesAuStand returns true.
		int timeGlobal = 18*60*1000;
		boolean qualificationFinis = false;
		do{

			timeGlobal = timeGlobal - 1000;

			for(int i=0; i<participants.size();i++){
				Driver pilote = participants.get(i);
				pilote.addChrono();
				pilote.gestionEssai(timeGlobal,1,true);
			}



			/* Final */
			qualificationFinis = Fonction.isPilotesAuStand(participants);
		}while(timeGlobal>0 || qualificationFinis == false);


		for(int i=0; i<participants.size();i++){
			participants.get(i).setQ1(participants.get(i).getMtempsEssai());
			participants.get(i).setGrille(participants.get(i).getMtempsEssai());
		}

		Fonction.triPilotes(1);

		for(int i=0;i<participants.size() ;i++){
			Driver pilote = participants.get(i);
			pilote.initQualification(2);
			pilote.setBackPit(999999999);
		}

		timeGlobal = 15*60*1000;
		qualificationFinis = false;
		do{

			timeGlobal = timeGlobal - 1000;

			//	(participants.size() - 10)/2 => nombre pilote qualification QD
			for(int i=0; i<participants.size() - (participants.size() - 10)/2;i++){
				Driver pilote = participants.get(i);
				pilote.addChrono();
				pilote.gestionEssai(timeGlobal,2,true);
			}


			/* Final */
			qualificationFinis = Fonction.isPilotesAuStand(participants);
		}while(timeGlobal>0 || qualificationFinis == false);


		for(int i=0;i<participants.size() - (participants.size() - 10)/2;i++){
			participants.get(i).setQ2(participants.get(i).getMtempsEssai());
			// Drivers outside this loop keep their Q1 grid value.
			participants.get(i).setGrille(participants.get(i).getMtempsEssai()+100*1000);
		}

		Fonction.triPilotes(2);

		for(int i=0;i<participants.size();i++){
			Driver pilote = participants.get(i);
			pilote.initQualification(3);
			pilote.setBackPit(999999999);
		}

		timeGlobal = 12*60*1000;
		qualificationFinis = false;
		do{

			timeGlobal = timeGlobal - 1000;

			// Only the first 10 entries run Q3; the rest keep their earlier grid values.
			for(int i=0;i<10;i++){
				Driver pilote = participants.get(i);
				pilote.addChrono();
				pilote.gestionEssai(timeGlobal,3,true);
			}
			/* Final */
			qualificationFinis = Fonction.isPilotesAuStand(participants);
		}while(timeGlobal>0 || qualificationFinis == false);


		for(int i=0;i<10;i++){
			Driver pilote = participants.get(i);
			pilote.setQ3(participants.get(i).getMtempsEssai());
			pilote.setGrille(pilote.getMtempsEssai() + 500*1000);
		}

		Fonction.triPilotes(3);
		// Entry 0 after the Q3 sort is credited with the pole.
		participants.get(0).addPole();

	}

	public static void simulationCourse(Context context){
		Donnee.data.setPhase(Phase.GRILLE);
		// The phase is set before each sort; the sort uses Driver's natural ordering.
		Collections.sort(Donnee.data.getPilotes());

		Donnee.data.setPhase(Phase.COURSE);
		boolean derniertour = false;
		ArrayList<Driver> participants = Donnee.data.getPilotes();
		Driver pilote = null;



		for(int i=0; i<participants.size(); i++){
			Driver pilote1 = participants.get(i);
			pilote1.initCourse();
		}

		Collections.sort(participants);
		Race r = Donnee.data.prochaineCourse();


		boolean start=false;
		int numeroTour = 0;
		// Runs tours+1 passes; i==0 marks the first pass for passageTour. Example: with 50 laps,
		// the last pass raises numeroTour to 51, which is above 50, so derniertour turns true and
		// the loop breaks just as it would have ended anyway.
		for(int i=0; i<r.getTours()+1;i++){
			if(start==false){
				start=true;
			}

			for(int j=0; j<participants.size(); j++){

				pilote = Donnee.data.getPilotes().get(j);

				Driver leader = null;
				// The driver ahead in the order from the previous lap's sort; the first entry gets
				// null.
				if(j>0){
					leader =  participants.get(j-1);
				}
				pilote.selectionAttaqueCourse(numeroTour);
				pilote.passageTour(numeroTour,(j+1),leader,Donnee.data.prochaineCourse().getTours(),
						i==0,context);
			}
			// Gaps are computed only after the re-sort, so every driver is measured against the
			// new leader.
			Collections.sort(participants);
			pilote = participants.get(0);
			for(int j=0;j<participants.size();j++){
				Driver pilote2 = participants.get(j);
				pilote2.calculEcart(pilote,Course.ECART_PREMIER);
			}
			
			numeroTour++;

			if(numeroTour>Donnee.data.prochaineCourse().getTours()){
				derniertour = true;
			}
			// sc drops by one per lap, never below zero.
			Donnee.data.prochaineCourse().subSc();
			if(derniertour == true && numeroTour>Donnee.data.prochaineCourse().getTours()){
				break;
			}

		}
		if(derniertour == true){
			Donnee.data.setPhase(Phase.COURSE);
			Collections.sort(Donnee.data.getPilotes());


			// Assumes at least 10 drivers and 10 entries in getPoints. getPoint index 0
			// accumulates the season total, and index r.getNumero() holds this race's score.
			for(int i=0;i<10;i++){
				int point = Donnee.data.getPoints()[i];
				pilote = Donnee.data.getPilotes().get(i);
				pilote.getPoint()[0] += point;
				pilote.getPoint()[r.getNumero()] = point;
				pilote.setPointCarriere(pilote.getPointCarriere() +point);

				Team e = Donnee.getEcurie(pilote.getTeam());
				e.ajoutPoint(point, r.getNumero());

				if(i==0){
					pilote.addVictoire();
				}
				if(i<3){
					pilote.addPodium();
				}
			}
			// getNomMCourse must be non-null here. The bonus point goes to the total and the race
			// entry only if the holder scored this race; the best-lap count rises either way.
			pilote = r.getNomMCourse();
			if(pilote.getPoint()[r.getNumero()]>0){
				pilote.getPoint()[0]++;
				pilote.getPoint()[r.getNumero()]++;
			}

			pilote.setNombreMeilleurTour(pilote.getNombreMeilleurTour()+1);
			// Every participant, scorer or not, is credited with one more grand prix.
			for(int i=0; i<participants.size();i++){
				pilote = participants.get(i);
				pilote.setNbGP(pilote.getNbGP()+1);
			}
		}
	}

}
