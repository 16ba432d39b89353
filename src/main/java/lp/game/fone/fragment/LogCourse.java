/*
 * Shows the race message log as a vertical RecyclerView list in a dialog with no title bar. When
 * the dialog is cancelled, it tells the host activity through OnInputListener.sendInput(true).
 * MessageCourseAdapter is built with no arguments, so the list's rows come from the adapter
 * itself.
 */
package lp.game.fone.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lp.game.fone.Donnee;
import lp.game.fone.PlayerDriver;
import lp.game.fone.R;
import lp.game.fone.adapter.MessageCourseAdapter;

public class LogCourse extends DialogFragment {

    private View view;
    private PlayerDriver joueur = null;

    public LogCourse.OnInputListener onInputListener;

    public static LogCourse newInstance() {

        LogCourse fragment = new LogCourse();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_log_course, container, false);
        joueur = Donnee.data.getPlayerDriver();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);


        RecyclerView listeLog = view.findViewById(R.id.listeLog);
        MessageCourseAdapter mca = new MessageCourseAdapter();
        listeLog.setAdapter(mca);
        // A RecyclerView lays out no rows without a layout manager; this one stacks them
        // vertically.
        listeLog.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity is cast to the listener; a failed cast is ignored and leaves the
            // field unset.
            onInputListener = (LogCourse.OnInputListener) getActivity();
        }
        catch (ClassCastException e){
        }
    }
    /**
     * Called on cancel, for example by Back, and not on a plain dismiss.
     */
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        onInputListener.sendInput(true);
    }

    public interface OnInputListener{
        public void sendInput(boolean input);
    }


}
