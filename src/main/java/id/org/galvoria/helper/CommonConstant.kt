package id.org.galvoria.helper

object CommonConstant {
    /** Remote config keys of the update prompt, with their defaults in xml/remote_config_defaults. */
    const val NOTIFY_FORCE_UPDATE = "force_update_version"
    const val NOTIFY_NORMAL_UPDATE = "normal_update_version"
    const val NOTIFY_FORCE_MESSAGE = "force_update_message"
    const val NOTIFY_NORMAL_MESSAGE = "normal_update_message"

    /** Intent extras. */
    const val CANDIDATE_ID = "candidate_id"
    /**
     * Set by NotificationOpenedHandler to the push payload's type, which may be null.
     */
    const val NOTIFICATION_TYPE = "notification_type"
}
