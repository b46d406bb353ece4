package com.velvovik.mediation.api

typealias a_2 = AdCallback
