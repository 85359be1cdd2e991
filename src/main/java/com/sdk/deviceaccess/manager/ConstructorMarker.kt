package com.sdk.deviceaccess.manager
