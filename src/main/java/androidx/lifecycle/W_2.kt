package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

/** The app's lifecycle-scope helper: the coroutine scope of a lifecycle owner or of a view model. */
object W_2 {
    @JvmStatic
    fun e(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun g(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope
}
