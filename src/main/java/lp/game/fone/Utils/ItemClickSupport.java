/*
 * Turns a click on any row of a RecyclerView into one listener call that carries the row's adapter
 * position. A single shared onClickListener is set on each child as it attaches. It is also set on
 * the children already present when the instance is built, so rows added or recycled later are
 * covered too. The instance is kept in the view's tag under idRes, and addTo looks there first, so
 * the attach listener is registered once per idRes.
 */
package lp.game.fone.Utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Clic sur une ligne d'un RecyclerView. L'instance est rangee dans le tag idRes du RecyclerView,
 * donc un second addTo avec le meme idRes rend la meme instance.
 */
public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // NO_POSITION (-1) si la ligne n'est plus dans l'adaptateur
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // A click is dropped only when no listener is set; a NO_POSITION result is still
                // passed on to the listener.
                onItemClickListener.onItemClicked(recyclerView, holder.getAbsoluteAdapterPosition(), v);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            view.setOnClickListener(onClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView, int idRes) {
        this.recyclerView = recyclerView;
        // The tag is stored before anything else so that a later addTo with this idRes finds this
        // instance.
        recyclerView.setTag(idRes, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
        // Lignes deja affichees avant l'appel
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(onClickListener);
        }
    }

    public static ItemClickSupport addTo(RecyclerView view, int idRes) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(idRes);
        if (support == null) {
            support = new ItemClickSupport(view, idRes);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
