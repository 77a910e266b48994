package com.alvetec.rdcframework.api
