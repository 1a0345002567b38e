/*
 * Extension helpers for setting up a RecyclerView.
 */
package com.market.gamekiller.basecommons.ext

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Lays this list out vertically. */
fun RecyclerView.vertical(): RecyclerView {
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    // Returns the receiver so calls can be chained.
    return this
}
