import sys

import automl_bridge

automl_bridge.main(sys.argv[1:])
