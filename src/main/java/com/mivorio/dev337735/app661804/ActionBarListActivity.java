/*
 * Abstract activity base whose subclasses must handle list item clicks through onItemClick.
 */
package com.mivorio.dev337735.app661804;

import android.widget.AdapterView;

abstract public class ActionBarListActivity extends MivorioActivity implements AdapterView.OnItemClickListener {
}
