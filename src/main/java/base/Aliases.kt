package base

/** The screens of package `base` extend the delegate package's classes under these names. */
typealias BaseDelegate = delegate.BaseDelegate
typealias BaseFragment = delegate.BaseFragmentDelegate
