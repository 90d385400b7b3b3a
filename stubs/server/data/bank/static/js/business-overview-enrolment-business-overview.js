// Stand-in for the bank's servers: placeholder web-app bundle business-overview-enrolment-business-overview.js.
