package screens

import androidx.fragment.app.Fragment

/** A screen that a posted action closes by popping the back stack. */
class ClosableFragment : Fragment()
