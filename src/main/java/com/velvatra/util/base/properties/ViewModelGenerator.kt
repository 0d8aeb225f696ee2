/*
 * Declares an empty generic class whose type parameter must extend ViewModel.
 */
package com.velvatra.util.base.properties

import androidx.lifecycle.ViewModel

class ViewModelGenerator<T : ViewModel>
