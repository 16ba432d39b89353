/*
 * Dialog that shows the radio message layout. When the player cancels it, it reports true to the
 * host activity through the listener captured in onAttach. That listener has the OnInputListener
 * type declared in ArretStand, not the one declared in this class.
 */
package lp.game.fone.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import lp.game.fone.R;

public class MessageRadio extends DialogFragment {

    private View view;

    /**
     * Mandatory default constructor
     */
    public MessageRadio() {
    }

    /**
     * Creates a new instance of this fragment
     */
    public static MessageRadio newInstance() {
        MessageRadio m = new MessageRadio();
        Bundle arguments = new Bundle();
        m.setArguments(arguments);

        return m;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message_radio, container, false);
        return view;
    }

    public ArretStand.OnInputListener onInputListener;


    public interface OnInputListener {
        void sendInput(boolean validation);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // If the activity does not implement ArretStand.OnInputListener, the exception is
            // ignored and onInputListener stays null.
            onInputListener = (ArretStand.OnInputListener)getActivity();
        }
        catch (ClassCastException e){

        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling, for example with the back button or a tap outside the dialog, always sends
        // true.
        onInputListener.sendInput(true);
        return;
    }
}
