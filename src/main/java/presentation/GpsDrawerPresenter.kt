package presentation

/**
 * The GPS drawer's presenter: the drawer only shows what its interactor gives, so it holds nothing.
 */
class GpsDrawerPresenter
