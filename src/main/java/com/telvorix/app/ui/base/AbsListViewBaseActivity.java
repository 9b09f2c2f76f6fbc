/*
 * Abstract activity base over AppBaseActivity whose onResume adds nothing to the inherited
 * behaviour.
 */
package com.telvorix.app.ui.base;

public abstract class AbsListViewBaseActivity extends AppBaseActivity {
    @Override
    public void onResume() {
        super.onResume();
    }
}
