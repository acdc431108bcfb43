/*
 * Callback contract for a tap or long press on the list item at a position.
 */
package com.cyvelio.tamildictionary.Fragments;

import android.view.View;

interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
