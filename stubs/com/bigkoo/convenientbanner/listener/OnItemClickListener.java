/*
 * Stand-in for the banner library's click listener (no registry here serves that library): told
 * the position of the page that was tapped. Own code, called members only.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
