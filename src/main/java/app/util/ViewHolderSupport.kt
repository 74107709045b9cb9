package app.util

/** Made by the course page holders as they are built; it keeps no state. */
class ViewHolderSupport
