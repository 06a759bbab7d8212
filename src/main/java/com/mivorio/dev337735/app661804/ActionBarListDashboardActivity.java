/*
 * Dashboard counterpart of the same base; subclasses must implement onItemClick for list items.
 */
package com.mivorio.dev337735.app661804;

import android.widget.AdapterView;

public abstract class ActionBarListDashboardActivity extends DashboardActivity implements AdapterView.OnItemClickListener {
}
