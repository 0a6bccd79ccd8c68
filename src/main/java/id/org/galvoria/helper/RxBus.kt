package id.org.galvoria.helper

/**
 * The app-wide event bus that BaseApplication creates; nothing posts to it yet.
 */
class RxBus
