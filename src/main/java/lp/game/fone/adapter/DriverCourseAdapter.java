/*
 * Shows the race order as a RecyclerView list that animates drivers changing places. Each update
 * hands ListAdapter a fresh copy of Donnee.data.getPilotes(); DiffUtil compares it with the
 * previous copy using DIFF_CALLBACK, and the item animator installed on attach slides every moved
 * row vertically from its old spot over one second. updatePilotes is the refresh entry point and
 * keeps the scroll position across the diff, while onBindViewHolder also marks the driver that
 * getNomMCourse() returns for the next race.
 */
package lp.game.fone.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

import lp.game.fone.Donnee;
import lp.game.fone.Driver;
import lp.game.fone.R;
import lp.game.fone.holder.CourseHolder;

public class DriverCourseAdapter extends ListAdapter<Driver, CourseHolder> {

	/**
	 * Rows are matched by getPosition(), not by driver: old [A at 2, B at 1] against new [B at 1,
	 * A at 2] makes the item with position 1 move from index 1 to index 0. Two different drivers
	 * holding the same position value count as one row, and equals then decides whether that row
	 * is rebound.
	 */
	private static final DiffUtil.ItemCallback<Driver> DIFF_CALLBACK = new DiffUtil.ItemCallback<Driver>() {
		@Override
		public boolean areItemsTheSame(@NonNull Driver oldItem, @NonNull Driver newItem) {
			// On utilise la position comme identifiant unique
			return oldItem.getPosition() == newItem.getPosition();
		}

		@Override
		public boolean areContentsTheSame(@NonNull Driver oldItem, @NonNull Driver newItem) {
			// Utilise equals() pour vérifier si les données ont changé
			return oldItem.equals(newItem);
		}
	};

	/**
	 * Holds the last list submitted; a new ArrayList is built for every submit because ListAdapter
	 * ignores a submitList call given the very list it already holds, and no diff would run.
	 */
	private List<Driver> currentList;
	/**
	 * Set on attach and read by updatePilotes to reach the layout manager; it stays null until the
	 * adapter is attached.
	 */
	private RecyclerView recyclerView;

	public DriverCourseAdapter() {
		super(DIFF_CALLBACK);
		currentList = new ArrayList<>(Donnee.data.getPilotes());
		submitList(currentList);
	}

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = recyclerView;
		// Installing the animator here replaces whatever item animator the RecyclerView had
		// before.
		setupAnimations(recyclerView);
	}

	private void setupAnimations(RecyclerView recyclerView) {
		recyclerView.setItemAnimator(new SimpleItemAnimator() {
			@Override
			public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
				View view = holder.itemView;

				// Calculer la distance exacte à parcourir
				float toTranslationDistance = fromY - toY;
				// fromY - toY puts the row back at its old spot: a row laid out from y 300 to y
				// 100 starts at a translation of 200, so it is drawn where it was and then slides
				// up to 0.
				view.setTranslationY(toTranslationDistance);

				view.animate()
						.translationY(0f)
						.setDuration(1000) // 1 seconde
						.setInterpolator(new DecelerateInterpolator())
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								dispatchMoveFinished(holder);
							}
						})
						.start();

				// The animation starts at once, because runPendingAnimations does nothing. Its end,
				// or its cancel by the row's next move, hands the row back to the RecyclerView.
				return true;
			}

			// Stops one row's animation at once by clearing its translation, which snaps the row
			// to its laid-out place.
			@Override
			public void endAnimation(RecyclerView.ViewHolder holder) {
				View view = holder.itemView;
				view.setTranslationY(0f);
			}

			@Override
			public void endAnimations() {
				for (int i = 0; i < recyclerView.getChildCount(); i++) {
					View view = recyclerView.getChildAt(i);
					view.setTranslationY(0f);
				}
			}

			// Adds, changes and removals are not animated: they are reported finished at once, so
			// the RecyclerView recycles the rows and takes removed ones off. isRunning always
			// reports false.
			@Override public boolean animateAdd(RecyclerView.ViewHolder holder) { dispatchAddFinished(holder); return false; }
			@Override public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
				dispatchChangeFinished(oldHolder, true);
				// A change with a separate new holder reports both holders finished; a change that
				// reuses the same holder reports it once.
				if (newHolder != null && newHolder != oldHolder) dispatchChangeFinished(newHolder, false);
				return false;
			}
			@Override public boolean animateRemove(RecyclerView.ViewHolder holder) { dispatchRemoveFinished(holder); return false; }
			@Override public boolean isRunning() { return false; }
			@Override public void runPendingAnimations() { }
		});
	}

	@NonNull
	@Override
	public CourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.row_course_driver, parent, false);
		return new CourseHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull CourseHolder holder, int position) {
		Driver driver = getItem(position);
		holder.updateWithPilote(driver);

		ImageView iconeBestLap = holder.itemView.findViewById(R.id.best_lap_icon);
		// Compared by reference, so the icon shows only for the very Driver object that
		// getNomMCourse() returns. The else branch is needed because holders are reused: a row
		// that once showed the icon would keep it for another driver.
		if (driver == Donnee.data.prochaineCourse().getNomMCourse())
			iconeBestLap.setVisibility(View.VISIBLE);
		else
			iconeBestLap.setVisibility(View.GONE);
	}

	/**
	 * Refreshes the rows from Donnee.data. With a LinearLayoutManager it records the first visible
	 * index and the pixel offset of that row's top, then restores both in the commit callback,
	 * which runs once the diff has been applied; index 4 with its top at -30 px is scrolled back
	 * to exactly that. With no attached RecyclerView, or with another layout manager, the new list
	 * is only submitted.
	 */
	public void updatePilotes() {
		if (recyclerView != null) {
			// Sauvegarder la position de scroll
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if (layoutManager instanceof LinearLayoutManager) {
				LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
				int firstVisiblePosition = linearManager.findFirstVisibleItemPosition();
				View firstView = linearManager.findViewByPosition(firstVisiblePosition);
				int topOffset = (firstView == null) ? 0 : firstView.getTop();

				// Mettre à jour la liste
				currentList = new ArrayList<>(Donnee.data.getPilotes());
				submitList(currentList, () -> {
					// Restaurer la position après la mise à jour
					linearManager.scrollToPositionWithOffset(firstVisiblePosition, topOffset);
				});
			} else {
				currentList = new ArrayList<>(Donnee.data.getPilotes());
				submitList(currentList);
			}
		} else {
			currentList = new ArrayList<>(Donnee.data.getPilotes());
			submitList(currentList);
		}
	}
}
