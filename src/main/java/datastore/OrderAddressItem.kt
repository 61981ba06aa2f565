package datastore

/** One stop of an order as the screens show it; a null address is a stop not yet named. */
class OrderAddressItem(var address: String?)
