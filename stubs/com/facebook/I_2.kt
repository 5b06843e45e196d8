// STAND-IN for the Facebook SDK's Graph request batch (GraphRequestBatch), which these machines lack:
// it holds its [requests].
package com.facebook

import graph.ApiRequest

class I_2(val requests: List<ApiRequest>)
