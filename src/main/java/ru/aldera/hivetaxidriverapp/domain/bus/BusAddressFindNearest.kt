package ru.aldera.hivetaxidriverapp.domain.bus

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address

/** The server's answer to a nearest-address request: the addresses nearest first. */
class BusAddressFindNearest(val requestId: Int, val result: List<WS_Address>?)
