package com.telvatra.hgjc.newactivity.fragment
