package model.failure

import validation.ValidationError

/** The server refused a form for these fields. */
class ValidationFailure(val errors: List<ValidationError>)
