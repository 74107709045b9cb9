package pririria

/** Sent on the test channel to open the list of the student's enrolled test series. */
class PririRiaRequest
