/*
 * Top level of the tree returned by the unit and area requests.
 */
package com.tornenor.login.model

class AddressBean : ArrayList<AddressBeanItem>()
