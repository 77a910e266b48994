/*
 * Receives every edit from the P2P recipient form, with one setter per field, plus the tap on the
 * add-from-contacts control and the submit action.
 */
package com.eltavo.app.modules.transfer.fragments

interface P2PRecipientAdapterCallbacks {
    fun setMemberName(memberName: String)
    fun setMemberNumber(memberNumber: String)
    fun setAccountNumber(accountNumber: String)
    fun setFirstName(firstName: String)
    fun setLastName(lastName: String)
    fun setDeliveryMethod(deliveryMethod: P2PDeliveryMethod)
    fun setPhone(phone: String)
    fun setPhoneConfirm(phoneConfirm: String)
    fun setEmail(email: String)
    fun setEmailConfirm(emailConfirm: String)
    fun setSecurityQuestion(securityQuestion: String)
    fun setSecurityAnswer(securityAnswer: String)
    fun clickAddFromContacts()
    fun submit()
}
