/*
 * Callback for a tap on a list entry, given its adapter position.
 */
package com.mivorio.dev623845.app702818;

public interface ItemClickListener {
    void onItemClick(int position);
}
