/*
 * Response envelope with a String payload, the same shape as OTP.
 */
package id.org.galvoria.model

class ResultString {
    var status: Int? = 0
    var message: String? = ""

    var data: String? = ""
}
