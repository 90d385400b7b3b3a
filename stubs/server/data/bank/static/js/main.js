// Stand-in for the bank's servers: placeholder web-app bundle main.js.
