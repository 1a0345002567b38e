/*
 * Shared ViewModel parent that adds no members to ViewModel.
 */
package com.market.gamekiller.basecommons.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
