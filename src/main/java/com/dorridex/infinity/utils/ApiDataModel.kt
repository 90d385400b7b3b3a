package com.dorridex.infinity.utils

// Empty data model returned by the network logger stub
class ApiDataModel()
