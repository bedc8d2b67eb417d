/*
 * Handles a pick in the file list's filter menu. Menu positions 0 to 3 map onto the activity's
 * filterBy value; the choice is persisted under the FilterBy key and the filter icon is swapped.
 * The list is then re-run through sortAndFilter with the current search query, and the menu is
 * closed.
 */
package app.filemanager;

import com.jalnoria.myfiles.FileListActivity;
import com.jalnoria.myfiles.R;

import com.skydoves.powermenu.OnMenuItemClickListener;

public final class FilterSelectionListener implements OnMenuItemClickListener {

	public final FileListActivity activity;

	public FilterSelectionListener(FileListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(int position, Object item) {
		// Each branch runs only when filterBy holds a different value from 0 to 3, so re-picking
		// the current filter skips the save and the icon change. The refresh and dismissal below
		// still run on every click.
		if(position == 0) {
			if(this.activity.filterBy == 1 || this.activity.filterBy == 2 || this.activity.filterBy == 3) {
				this.activity.filterBy = 0;
				FileListActivity.saveMenuState(this.activity, "FilterBy", 0);
				this.activity.filterIcon.setImageResource(R.drawable.filtern);
			}
		}

		if(position == 1) {
			if(this.activity.filterBy == 0 || this.activity.filterBy == 2 || this.activity.filterBy == 3) {
				FileListActivity.saveMenuState(this.activity, "FilterBy", 1);
				this.activity.filterBy = 1;
				this.activity.filterIcon.setImageResource(R.drawable.filters);
			}
		}

		if(position == 2) {
			if(this.activity.filterBy == 0 || this.activity.filterBy == 1 || this.activity.filterBy == 3) {
				FileListActivity.saveMenuState(this.activity, "FilterBy", 2);
				this.activity.filterBy = 2;
				this.activity.filterIcon.setImageResource(R.drawable.filterstar);
			}
		}

		if(position == 3) {
			if(this.activity.filterBy == 0 || this.activity.filterBy == 1 || this.activity.filterBy == 2) {
				FileListActivity.saveMenuState(this.activity, "FilterBy", 3);
				this.activity.filterBy = 3;
				this.activity.filterIcon.setImageResource(R.drawable.filterd);
			}
		}
		this.activity.sortAndFilter(this.activity.searchQuery);
		this.activity.powerMenu.setSelectedPosition(position);
		this.activity.powerMenu.dismiss();
	}
}
