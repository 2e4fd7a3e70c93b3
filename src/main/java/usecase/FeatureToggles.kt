package usecase

/** Something the app asks with a parameter, answered by whatever implementation is wired in. */
interface FeatureToggles<P, R> {
    operator fun invoke(param: P): R
}
