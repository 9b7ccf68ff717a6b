package player

/** A player handed to the speech audio player. */
class PlayerInstance
