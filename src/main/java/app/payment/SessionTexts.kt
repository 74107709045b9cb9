/*
 * Holds three non-null text fields, each starting empty.
 */
package app.payment

class SessionTexts {

    var title: String = ""
    var subtitle: String = ""
    var footer: String = ""
}
