/*
 * Callback that reports a click on a list item by its position.
 */
package com.ba.AfyaHealth.listeners;

public interface OnItemClickListner {
     void onItemClick(int position);

}
