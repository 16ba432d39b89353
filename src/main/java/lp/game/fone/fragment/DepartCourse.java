package lp.game.fone.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Random;

import lp.game.fone.Donnee;
import lp.game.fone.PlayerDriver;
import lp.game.fone.R;

/**
 * Five start lights come on one per second, then all go out after a random 1 to 3 s. A click times
 * the reaction and, 3 s later, hands the start delay to the host and closes.
 */
public class DepartCourse extends DialogFragment {

    public interface DepartCourseListener {
        void onDepartTermine(long tempsReaction);
    }

    private DepartCourseListener listener;
    private Context mContext;
    private long startTime;

    // Tableau pour garder une référence aux 5 ImageView des feux
    private ImageView[] feux = new ImageView[5];
    private Button buttonDepart;
    private TextView textTempsReaction;
    private Handler handler = new Handler();

    private boolean departLance = false;  // Flag pour savoir si le départ a été lancé

    public static DepartCourse newInstance() {
        return new DepartCourse();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The hosting context must implement DepartCourseListener; otherwise attaching fails
            // with a ClassCastException that names the context.
            listener = (DepartCourseListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " doit implémenter DepartCourseListener");
        }
        mContext = context;


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_depart_course, container, false);

        // Supprimer le titre de la boîte de dialogue
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Empêcher la fermeture en cliquant à l'extérieur
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        // Initialiser les ImageView pour chaque feu
        feux[0] = view.findViewById(R.id.feu1);
        feux[1] = view.findViewById(R.id.feu2);
        feux[2] = view.findViewById(R.id.feu3);
        feux[3] = view.findViewById(R.id.feu4);
        feux[4] = view.findViewById(R.id.feu5);

        // Initialiser le bouton
        buttonDepart = view.findViewById(R.id.buttonDepart);
        textTempsReaction = view.findViewById(R.id.textTempsReaction);

        // Configurer les autres vues et commencer l'animation des feux
        initializeViews(view);
        startSequence();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forcer la taille de la boîte de dialogue
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();

            // Définir les dimensions souhaitées
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // Centrer la boîte de dialogue
            params.gravity = Gravity.CENTER;

            window.setAttributes(params);

            // Fond transparent
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initializeViews(View view) {
        // The button is disabled on the first click, so the time is recorded and the delayed
        // callback posted only once. Since the dialog cannot be cancelled, that delayed dismiss is
        // its only way out.
        buttonDepart.setOnClickListener(v -> {
            buttonDepart.setEnabled(false);


            PlayerDriver playerDriver = Donnee.data.getPlayerDriver();

            long tempsReaction;
            boolean estRecord = false;
            int recordReaction = Integer.MAX_VALUE;

            // A click before eteindreFeux has run is a false start. It is not added to the
            // driver's history and counts as a fixed 1000 ms.
            if (departLance) {

                // Calculer le temps entre l'extinction des feux et le clic
                tempsReaction = System.currentTimeMillis() - startTime;
                playerDriver.addTempsReactionDepart((int) tempsReaction);  // add liste tous les temps reaction
                recordReaction = playerDriver.getBestTempsReactionDepart();   // meilleur temps de reaction
                // The new time has already been added, so it also counts as a record when it ties
                // an earlier best.
                estRecord = recordReaction == tempsReaction;
            } else {
                tempsReaction = 1000;
            }

            if (!departLance) {

                textTempsReaction.setText(getString(R.string.faux_depart));
            } else if (estRecord) {

                textTempsReaction.setText(getString(R.string.temps_reaction_record, tempsReaction));
            } else {

                // recordReaction is still Integer.MAX_VALUE only on a false start, and that case
                // never reaches this branch.
                textTempsReaction.setText(getString(R.string.temps_reaction_normal, tempsReaction, recordReaction));
            }

            // This caps the base at 1000 ms, so the start delay never exceeds 2000 ms.
            if (tempsReaction > 1000) {
                tempsReaction = 1000;  // si feux start trop longtemps le temps reaction un max de 1 sec x2
            }

            // Example: reaction 350 ms and getDepart 60 give a bonus of 350*40/100 = 140, so
            // tempsDepart is 490.
            long bonus = tempsReaction * (100 - playerDriver.getDepart()) / 100;

            // si depart a 100 bonus est de zero, si depart = 0 le bonus est x2 le temps de reaction 2 sec
            final long tempsDepart = tempsReaction + bonus;

            // The value is stored on the driver before the listener is notified.
            playerDriver.setTempsReactionDepart((int) tempsDepart);

            // Appliquer ce delai au départ
            handler.postDelayed(() -> {
                if (listener != null) {
                    listener.onDepartTermine(tempsDepart);
                }
                dismiss();
            }, 3000);
        });
    }

    /**
     * Lights come on at 1000, 2000, ... 5000 ms. nextInt(2000) gives 0 to 1999, so they go out
     * between 6000 and 7999 ms.
     */
    private void startSequence() {
        Random random = new Random();

        // Allumer les feux un par un en notant chaque index
        for (int i = 0; i < 5; i++) {
            final int index = i;
            handler.postDelayed(() -> {
                // Pending callbacks can fire after detach. mContext is cleared in onDetach, so
                // those calls do nothing.
                if (isAdded() && mContext != null) {
                    {
                        ArrayList<Integer> son = new ArrayList<>();
                        son.add(R.raw.starter_song);
                        Donnee.data.loadSound(mContext, son, false);

                        feux[index].setImageResource(R.drawable.feu_allume);
                        if (index == 4) {
                            // Attendre 1s à 3s après le dernier feu pour éteindre tous les feux
                            int delai = 1000 + random.nextInt(2000); // 1000ms à 3000ms

                            handler.postDelayed(this::eteindreFeux, delai);
                        }
                    }
                }
            }, (index + 1) * 1000); // Allumer chaque feu à intervalles de 1s
        }
    }

    /**
     * The timer starts here, at the moment the lights go out. Clicks before this point are false
     * starts.
     */
    private void eteindreFeux() {
        for (ImageView feu : feux) {
            feu.setImageResource(R.drawable.feu_eteint);
        }

        // Marquer le départ comme lancé
        departLance = true;

        // Enregistrer le temps du départ pour calculer le temps de réaction
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // This drops pending lights, the blackout and the delayed listener call. If the dialog
            // is destroyed within 3 s of a click, onDepartTermine is never called.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }


}
